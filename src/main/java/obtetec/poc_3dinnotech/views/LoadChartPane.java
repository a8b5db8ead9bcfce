/*
 * Shows a pie chart and a color-keyed legend of how received packets split across connected
 * clients, refreshed once a second while the pane is visible. onFinishInflate looks up the chart,
 * legend container and scroll view, configures the chart, and runs a first refresh, so
 * refreshChart must not run before inflation finishes. onVisibilityChanged starts refreshTask,
 * which refreshes and reposts itself. Each refresh reads the connection manager's client map and
 * the global bitrate controller. It gives every client a hue, adds a slice for each client with
 * packets, and rebuilds the legend rows with each client's estimated share of the bitrate.
 */
package obtetec.poc_3dinnotech.views;

import app.camera2.ConnectionManager;
import app.camera2.ConnectionManager.ClientSession;
import app.config.UiUtils;
import app.ui.dialogs.ButtonActionHandler;
import app.ui.dialogs.OptionClickListener;
import color.ScrollRestoreRunnable;
import listeners.ChartRowComparator;
import util2.Pair2;
import video.BitrateController;

import androidx.core.text.HtmlCompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import obtetec.poc_3dinnotech.R;

public class LoadChartPane extends RelativeLayout {
    public static final int DEFAULT_STATE = 0;
    public PieChart chart = null;
    public ViewGroup legendContainer = null;
    public ScrollView legendScroll = null;
    public final ConnectionManager connectionManager = ConnectionManager.instance.get();
    public final PercentLabelFormatter valueFormatter = new PercentLabelFormatter();
    /**
     * Seven scaled pixels converted to device pixels; this is the gap between a legend row's dot
     * and its text.
     */
    public final int iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7,
            UiUtils.getScreenMetrics());
    public final int dotSize[] = {UiUtils.dpToPx(8.67f), UiUtils.dpToPx(8.24f)};

    public LoadChartPane(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0, 0);
        // Whole numbers with thousands grouping, so slice labels carry no decimals, e.g. 33.4
        // prints as "33" before the "%" is added.
        valueFormatter.mFormat = new DecimalFormat("###,###,##0");
        setOnClickListener(new ButtonActionHandler(this, 5));
    }

    /**
     * Each run refreshes and then posts itself again one second later only while the pane is
     * VISIBLE, so hiding the pane ends the loop at the next tick.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public synchronized void run() {
            refreshChart();
            if (getVisibility() == VISIBLE)
                postDelayed(this, 1000);
        }
    };

    public final void refreshChart() {
        final Collection<ClientSession> connection = connectionManager.clients.values();
        final BitrateController bitrateController = BitrateController.instance;
        // Divided by 1e6 for the "Mb/s" legend text; 0 when no controller instance exists.
        final double totalBitrate = bitrateController == null ? 0.0 : bitrateController.currentBitrate.get() / 1E06;
        // Read before the rows are removed so the same position can be put back after they are
        // rebuilt.
        final int scrollPos = legendScroll.getScrollY();
        legendContainer.removeAllViews();
        // With no clients this returns before setData, so the chart keeps whatever data it showed
        // last while the legend is left empty.
        if (connection == null || connection.isEmpty()) {
            return;
        }

        // Sum of every client's windowed packet count; each client's share is divided by this.
        long totalPackets = 0;

        for (ClientSession s : connection) {
            totalPackets += s.rxPacketsWindow.get();
        }

        final ArrayList<PieEntry> pieEntries = new ArrayList<>();
        final ArrayList<Integer> pieEntriesColors = new ArrayList<>();

        // When every client reports zero packets, no rows are built and the chart is given an
        // empty data set.
        if (totalPackets > 0) {
            final List<Pair2<ClientSession, Integer>> sortedConnections = new ArrayList<>();

            // Dividing by count plus one keeps the last hue below 360, so it never wraps back to
            // the first color; with 3 clients the step is 90 and the hues are 0, 90 and 180. The
            // index advances for every client, including skipped ones.
            final float stepHue = 360f / (connection.size() + 1);
            int hueStepIndex = 0;

            for (ClientSession s : connection) {
                final int entryColor = Color.HSVToColor(new float[]{stepHue * hueStepIndex++, 1f, 1f});
                final long packets = s.rxPacketsWindow.get();

                // Clients with zero packets get neither a slice nor a legend row.
                if (packets != 0) {
                    pieEntries.add(new PieEntry(packets));
                    pieEntriesColors.add(entryColor);
                    sortedConnections.add(new Pair2<>(s, entryColor));
                }
            }

            // The comparator runs only for three or more rows; one or two rows keep map iteration
            // order.
            if (sortedConnections.size() > 2) {
                Collections.sort(sortedConnections, new ChartRowComparator());
            }

            for (Pair2<ClientSession, Integer> e : sortedConnections) {
                // A fraction from 0 to 1, not a percent: 250 of 1000 packets with 8 Mb/s in total
                // gives 0.25 and a label of 2.00 Mb/s.
                final double percentOfTotalBitrate = e.first.rxPacketsWindow.get() / (double) totalPackets;
                final ClientSession session = e.first;
                final Integer color = e.second;
                final double clientBitrate = percentOfTotalBitrate * totalBitrate;
                final TextView v = new TextView(getContext());
                StringBuilder label = new StringBuilder(TextUtils.htmlEncode(session.deviceName));
                if (!TextUtils.isEmpty(session.operatorName)) {
                    label.append(" <b><nobr>(").append(TextUtils.htmlEncode(session.operatorName)).append(")</nobr></b>");
                }
                // The bitrate suffix is left off when there is no controller or it reports zero.
                if (clientBitrate > 0) {
                    // The mask drops alpha, so 0xFFFF0000 becomes "#FF0000", matching the slice
                    // color.
                    label.append(" - <b><nobr><span style='color:").append(String.format("#%06X", 0xFFFFFF & color)).append("'>");
                    label.append(String.format("%.2f", clientBitrate)).append("Mb/s</span></nobr></b>");
                }
                v.setText(HtmlCompat.fromHtml(label.toString(), 0));
                v.setTextAppearance(R.style.Txt_10br);
                v.setTypeface(null, Typeface.BOLD);
                v.setCompoundDrawablePadding(iconPadding);
                ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                sd.getPaint().setColor(color);
                // setCompoundDrawables uses the drawable's bounds as given, so they are set here
                // first.
                sd.setBounds(0, 0, dotSize[0] - 1, dotSize[1] - 1);
                v.setGravity(Gravity.LEFT);
                v.setCompoundDrawables(sd, null, null, null);
                legendContainer.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            // Puts the saved legend scroll position back 100 ms later, once the new rows have been
            // added.
            postDelayed(new ScrollRestoreRunnable(scrollPos, 1, this), 100);
        }

        final PieDataSet dataSet = new PieDataSet(pieEntries, null);
        dataSet.setValueFormatter(valueFormatter);
        dataSet.setColors(pieEntriesColors);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        final PieData data = new PieData(dataSet);
        data.setDrawValues(true);
        chart.setData(data);
        chart.getLegend().setEnabled(false);
        chart.invalidate();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.close).setOnClickListener(new OptionClickListener(this, 3));
        chart = findViewById(R.id.chart);
        legendContainer = findViewById(R.id.legendItems);
        legendScroll = findViewById(R.id.legendScroll);
        chart.setDrawCenterText(false);
        chart.setDrawEntryLabels(false);
        chart.setDrawHoleEnabled(false);
        Description description = chart.getDescription();
        description.setEnabled(false);
        // Percent mode makes the chart pass each slice's percentage to PercentLabelFormatter, so a
        // quarter share shows as "25%".
        chart.setUsePercentValues(true);
        chart.setDrawMarkers(false);
        chart.setAlpha(0.9f);
        chart.setHighlightPerTapEnabled(false);
        chart.setRotationEnabled(false);
        refreshChart();
    }

    @Override
    public final void onVisibilityChanged(@NonNull final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            refreshTask.run();
        }
    }

    public static class ThePieChart extends PieChart {
        public ThePieChart(final Context context, final AttributeSet attrs) {
            super(context, attrs, 0);
        }
    }

}
