/*
 * Renders a soccer scoreboard into an off-screen bitmap, with two team names, their logos and the
 * two scores separated by a hyphen, then hands the bitmap to initSprite. All sizes are design
 * values for a 1920-wide reference multiplied by relativeFactor. Teams come from the legend of
 * scoreboardModel.data, and the score is cast to an Integer array. Fewer than two teams, a blank
 * name or score, or a null met along the way leaves nothing drawn.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;
import android.util.Size;

import androidx.annotation.Keep;

import java.util.Arrays;

import app.config.ValueUtils;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.Data;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.Team;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

@Keep
public class GrSoccerScoreboardSprite extends ScoreBoardSprite {

    /**
     * Text sizes in reference pixels, scaled by relativeFactor at render time.
     */
    static final float TEAM_NAME_FONT_SIZE = 26.f;
    static final float SCORE_FONT_SIZE = 35.f;

    static final float HYPHEN_LENGTH = 12.f;

    /**
     * Width reserved for the hyphen between the two scores when sizing the bitmap.
     */
    static final float HYPHEN_CELL_LENGTH = 32.f;

    /**
     * Subtracted from the score baseline, lifting the scores slightly relative to the team names.
     */
    static final float SCORE_VERTICAL_OFFSET = 2.5f;

    /**
     * Bitmap height before scaling: 70 at a 1920-wide canvas, about 46.7 at 1280.
     */
    static final float SCOREBOARD_HEIGHT = 70.f;

    static final float SCORES_ENV_OFFSET = 15.f; // Left or right score border extra space above plain textual score.

    /**
     * Padding around each team name; three of these go into the bitmap width.
     */
    static final float TEAM_NAME_LEFT_OFFSET = 72.f;

    public GrSoccerScoreboardSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack,
                                    String backendBaseUrl) {
        super(context, spriteIdInDB, generalSpritesCallBack, backendBaseUrl);
    }

    static String[] newStringArray(int length){
        return new String[length];
    }

    /**
     * Casts the score to Integer[] and converts each entry to text. A score of another type, or a
     * null entry, throws here, and render catches it and treats the scores as missing.
     */
    private static String [] scoreStrings(Data esbd){
        return Arrays.stream((Integer[]) esbd.getScore()).map(GrSoccerScoreboardSprite::integerToString)
                .toArray(GrSoccerScoreboardSprite::newStringArray);
    }

    static Bitmap[] newBitmapArray(int length){
        return new Bitmap[length];
    }

    private static Bitmap teamLogoBitmap(Team team){
        return decodeTeamLogo(team);
    }

    private static Bitmap decodeTeamLogo(Team team){
        return team.getDecodedLogo();
    }

    private static String integerToString(Integer orderedNumber){
        return orderedNumber.toString();
    }

	@Override
	public void render(Size canvasSize, float relativeFactor) {
        // Logo size and logo x margin come from remote configuration in reference pixels and are
        // scaled the same way as the constants above.
        final long teamLogoSize = App.self().getRemoteConfigLongParam("SOCCER_TEAM_ICON_SIZE");
        final long teamLogoXMargin = App.self().getRemoteConfigLongParam("SOCCER_ICON_X_OFFSET");

        final float teamLogoSizeFloat = teamLogoSize * relativeFactor;
        final float teamLogoXMarginFloat = teamLogoXMargin * relativeFactor;

        final float hyphenLength = HYPHEN_LENGTH * relativeFactor;
        final float hyphenCellLength = HYPHEN_CELL_LENGTH * relativeFactor;
        final float scoreEnvOffset = SCORES_ENV_OFFSET * relativeFactor;
        final float scoreBoardHeight = SCOREBOARD_HEIGHT * relativeFactor;
        final float teamNameLeftOffset = TEAM_NAME_LEFT_OFFSET * relativeFactor;

        final int scoreBoardHeightInt = Math.round(scoreBoardHeight);

        Context cntx = super.context;

        Typeface fontFromXml = Typeface.create("Source Sans Pro", Typeface.NORMAL);
        Paint teamNameTextPaint = new ScoreboardTextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        teamNameTextPaint.setTypeface(fontFromXml);
        // Requests weight 600 through the font variation axis; the score paint copies this paint
        // and changes only its size.
        teamNameTextPaint.setFontVariationSettings("'wght' 600");
        teamNameTextPaint.setLetterSpacing(0.f);
        teamNameTextPaint.setColor(Color.WHITE);
        teamNameTextPaint.setTextSize(TEAM_NAME_FONT_SIZE * relativeFactor);
        TextPaint scoreTextPaint = new TextPaint(teamNameTextPaint);
        scoreTextPaint.setTextSize(SCORE_FONT_SIZE * relativeFactor);

        try {
            Data esbd = scoreboardModel.data;
            if (esbd != null) {
                Team[] esTeams = esbd.getLegend().getTeams();
                // A null team array or a null team throws NullPointerException here, and the outer
                // catch turns that into no drawing.
                Bitmap[] esLogos = Arrays.stream(esTeams).map(GrSoccerScoreboardSprite::teamLogoBitmap).
                        toArray(GrSoccerScoreboardSprite::newBitmapArray);

                // noLogos selects the background drawable and decides whether the name backing
                // rectangle is painted.
                boolean noLogos = ValueUtils.isDeepEmpty(esLogos);

                int esTeamsLen = esTeams == null ? 0 : esTeams.length;
                if (esTeamsLen >= 2) {
                    String[] esTeamNames = {esTeams[0].getName(), esTeams[1].getName()};
                    // Names are upper-cased for display; a null name stays null and is caught by
                    // the blank check below.
                    esTeamNames[0] = esTeamNames[0] != null ? esTeamNames[0].toUpperCase() : esTeamNames[0];
                    esTeamNames[1] = esTeamNames[1] != null ? esTeamNames[1].toUpperCase() : esTeamNames[1];
                    String [] esScores;

                    try {
                        esScores = scoreStrings(esbd);
                    }
                    catch (Throwable e) {
                        Log.e("xSafe", e.getMessage(), e);
                        esScores = null;
                    }

                    boolean isSomeNull = false;
                    for (int i = 0; i < esTeamNames.length; i++) {
                        if (ValueUtils.isBlank(esTeamNames[i])) {
                            isSomeNull = true;
                            break;
                        }
                    }
                    // Scores are checked only if both names are present. Fewer than two scores, or
                    // a failed conversion that left esScores null, also stops drawing.
                    isSomeNull = isSomeNull ? isSomeNull : null == esScores || esScores.length < 2;
                    // Any blank score among all entries stops drawing, although only the first two
                    // are drawn.
                    for (int i = 0; !isSomeNull && i < esScores.length; i++) {
                        if (ValueUtils.isBlank(esScores[i])) {
                            isSomeNull = true;
                        }
                    }
                    if (!isSomeNull) {
                        // Nudges for the left score: twoScoreDigits is true when its text ends in
                        // 1, and threeScoreDigits when it has more than one character. Each one
                        // adds to the left shift below.
                        boolean twoScoreDigits = esScores[0].endsWith("1");
                        boolean threeScoreDigits = esScores[0].length() > 1;
                        Rect[] teamNameWH = {new Rect(), new Rect()};

                        Rect[] scoreWH = {new Rect(), new Rect()};
                        Rect score00WH = new Rect();

                        teamNameTextPaint.getTextBounds(esTeamNames[0], 0, esTeamNames[0].length(), teamNameWH[0]);
                        teamNameTextPaint.getTextBounds(esTeamNames[1], 0, esTeamNames[1].length(), teamNameWH[1]);

                        scoreTextPaint.getTextBounds(esScores[0], 0, esScores[0].length(), scoreWH[0]);
                        scoreTextPaint.getTextBounds(esScores[1], 0, esScores[1].length(), scoreWH[1]);
                        scoreTextPaint.getTextBounds("00", 0, "00".length(), score00WH);
                        int score00Width = score00WH.width();

                        Paint.FontMetrics teamNameTextPaintFM = teamNameTextPaint.getFontMetrics();
                        Paint.FontMetrics scoreTextPaintFM = scoreTextPaint.getFontMetrics();

                        // Each baseline is the centred top edge minus fm.top minus fm.bottom.
                        // fm.top is negative, so this adds the ascent and removes the descent.
                        // Only the left name and left score bounds set the vertical position
                        // shared by both sides.
                        float teamNameTextVerticalOffset = (scoreBoardHeight - teamNameWH[0].height()) / 2.f;
                        float scoreTextVerticalOffset = (scoreBoardHeight - scoreWH[0].height()) / 2.f;

                        float teamNameYOffset = teamNameTextVerticalOffset - teamNameTextPaintFM.top - teamNameTextPaintFM.bottom;
                        float scoreYOffset = scoreTextVerticalOffset - scoreTextPaintFM.top - scoreTextPaintFM.bottom
                                - SCORE_VERTICAL_OFFSET * relativeFactor;

                        // Both name cells get the wider name's width, so the board stays
                        // symmetric.
                        float teamNameWottdAtt = Math.max(teamNameWH[0].width(), teamNameWH[1].width());

                        float teamNameWottdAtt2x = 2.f * teamNameWottdAtt;
                        float threeTeamLeftOffset = 3.f * teamNameLeftOffset;
                        // Width = 3 name offsets + 2 widest names + hyphen cell + both score
                        // widths. Example at factor 1 with names 100 and 80 wide and scores 20
                        // wide each: 216 + 200 + 32 + 40 = 488.
                        float bitmapWidth = threeTeamLeftOffset + teamNameWottdAtt2x + hyphenCellLength
                                + scoreWH[0].width() + scoreWH[1].width();

                        float teamNameLeftOffset2x = teamNameLeftOffset / 2.f;

                        // The left score rectangle starts after one offset, the widest name and
                        // half an offset: 72 + 100 + 36 = 208 in the example. The right one
                        // mirrors it from the right edge at 488 - 208 = 280.
                        float leftRectangleStartX = teamNameLeftOffset + teamNameWottdAtt + teamNameLeftOffset2x;

                        int bitmapWidthInt = Math.round(bitmapWidth);

                        Bitmap ntScoreBoard = Bitmap.createBitmap(bitmapWidthInt, scoreBoardHeightInt, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(ntScoreBoard);

                        float rightRectangleStartX = bitmapWidth - teamNameLeftOffset - teamNameWottdAtt
                                - teamNameLeftOffset2x;

                        // The full background fills the whole bitmap, and which drawable is used
                        // depends on whether any logo is present.
                        Drawable alphaDrawable = cntx.getDrawable(noLogos ? R.drawable.al_soccer_score_board_no_logo_image :
                                R.drawable.al_soccer_score_board_image);

                        alphaDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        alphaDrawable.draw(canvas);
                        // With logos, a rectangle in teamNameBgColor covers the span between the
                        // two logo areas; each logo area is the logo size plus twice its x margin.
                        if (!noLogos) {
                            Paint paint = new Paint();
                            paint.setColor(teamNameBgColor);

                            float teamLogoXBaseLine = teamLogoXMarginFloat * 2.f;
                            float nologoW = teamLogoSizeFloat + teamLogoXBaseLine;
                            float noLogoRightX = bitmapWidth - nologoW;

                            canvas.drawRect(nologoW, 0, noLogoRightX, scoreBoardHeight, paint);
                        }
                        // The score rectangle is widened by scoreEnvOffset on each side, from 193
                        // to 295 in the example, and drawn with the logo-style drawable over the
                        // centre.
                        float ltRectTopLeftX = leftRectangleStartX - scoreEnvOffset;
                        float rtRectBottomRightX = rightRectangleStartX + scoreEnvOffset;

                        alphaDrawable = cntx.getDrawable(R.drawable.al_soccer_score_board_image);
                        alphaDrawable.setBounds(Math.round(ltRectTopLeftX), 0, Math.round(rtRectBottomRightX),
                                canvas.getHeight());

                        alphaDrawable.draw(canvas);

                        // team names are centred between the logo area and the score rectangle
                        float teamLogoArea = teamLogoXMarginFloat * 2.f + teamLogoSizeFloat;
                        // Example: a logo size of 40 and a margin of 10 give a logo area of 60, so
                        // the left cell is 193 - 60 = 133 wide, and a 100-wide name starts at 16.5
                        // + 60 = 76.5.
                        float teamNameCellWidth = ltRectTopLeftX - teamLogoArea;

                        float leftTeamNameXOffset = (teamNameCellWidth - teamNameWH[0].width()) / 2.f
                                + teamLogoArea;

                        // The right cell starts at bitmapWidth minus the logo area minus the cell
                        // width, mirroring the left one: 488 - 60 - 133 = 295 in the example.
                        float rightTeamNameXOffset = (teamNameCellWidth - teamNameWH[1].width()) / 2.f
                                + (bitmapWidth - teamLogoArea - teamNameCellWidth);
                        canvas.drawText(esTeamNames[0], leftTeamNameXOffset, teamNameYOffset, teamNameTextPaint);
                        canvas.drawText(esTeamNames[1], rightTeamNameXOffset, teamNameYOffset, teamNameTextPaint);

                        // The left score ends just left of centre: its width is subtracted from
                        // the midpoint, and then it moves left by a shift of 8 to 15 reference
                        // pixels plus half the hyphen.
                        float lScoreXOffset = bitmapWidth / 2.f - scoreWH[0].width();
                        int lScoreShift = 8 + (twoScoreDigits ? 4 : 0) + (threeScoreDigits ? 3 : 0);
                        canvas.drawText(esScores[0], lScoreXOffset - lScoreShift * relativeFactor - hyphenLength / 2,
                                scoreYOffset, scoreTextPaint);

                        // The right score starts 5 reference pixels plus half the hyphen to the
                        // right of centre.
                        float rScoreXOffset = 5.f * relativeFactor + bitmapWidth / 2.f;
                        canvas.drawText(esScores[1], rScoreXOffset + hyphenLength / 2,
                                scoreYOffset, scoreTextPaint);

                        Paint hyphenPaint = new Paint();
                        hyphenPaint.setColor(Color.WHITE);
                        // Stroke width is fixed at 3 pixels and is not scaled by relativeFactor.
                        hyphenPaint.setStrokeWidth(3.f);

                        float startX = (bitmapWidth - hyphenLength) / 2.f;
                        float stopY = scoreBoardHeight / 2.f;
                        float stopX = startX + hyphenLength;
                        float startY = stopY;

                        canvas.drawLine(startX, startY, stopX, stopY, hyphenPaint);
                        Rect logoSrc;
                        // Each logo is scaled to the configured size with its aspect ratio kept,
                        // and centred vertically. The left logo sits at the x margin, and the
                        // right one mirrors it from the right edge. A null logo is skipped.
                        Bitmap esLogo_ = esLogos[0];
                        if (esLogo_ != null) {
                            logoSrc = new Rect(0, 0, esLogo_.getWidth(), esLogo_.getHeight());
                            // Example: a 200x100 logo at size 40 becomes 40x20 and is offset by
                            // (70 - 20)/2 = 25 vertically at factor 1.
                            float logoHeight = teamLogoSizeFloat * esLogo_.getHeight() / esLogo_.getWidth();
                            RectF logoRect = new RectF(0.0f, 0.0f, teamLogoSizeFloat, logoHeight);
                            logoRect.offset(teamLogoXMarginFloat, (scoreBoardHeight - logoHeight) / 2.0f);
                            canvas.drawBitmap(esLogos[0], logoSrc, logoRect, null);
                        }

                        esLogo_ = esLogos[1];
                        if (esLogo_ != null) {
                            logoSrc = new Rect(0, 0, esLogo_.getWidth(), esLogo_.getHeight());
                            float logoHeight = teamLogoSizeFloat * esLogo_.getHeight() / esLogo_.getWidth();
                            RectF logoRect = new RectF(0.0f, 0.0f, teamLogoSizeFloat, logoHeight);
                            logoRect.offset(bitmapWidth - teamLogoXMarginFloat - teamLogoSizeFloat, (scoreBoardHeight - logoHeight) / 2.0f);
                            canvas.drawBitmap(esLogos[1], logoSrc, logoRect, null);
                        }
                        float ltHeightQuotient = canvasSize.getHeight();
                        long scoreBoardXMarginDB = App.self().getRemoteConfigLongParam("SOCCER_SCOREBOARD_LEFT");
                        long scoreBoardYMarginDB = App.self().getRemoteConfigLongParam("SOCCER_SCOREBOARD_TOP");


                        float xMargin = scoreBoardXMarginDB;
                        // x is the configured left margin. y is 100 minus the top margin plus the
                        // free height as a percentage of the canvas: a 720-high canvas with a 46.7
                        // bar gives about 93.5 minus the margin.
                        float yMargin = (-scoreBoardYMarginDB) + ((ltHeightQuotient - scoreBoardHeight) * 100.f) / ltHeightQuotient;

                        initSprite(ntScoreBoard, bitmapWidthInt, canvasSize.getWidth(),
                                canvasSize.getHeight(), xMargin, yMargin,
                                super.getSpriteIdInDB(), generalSpritesCallBack);
                    }
                }
            }
        } catch (NullPointerException npe){
            // incomplete scoreboard data: nothing is drawn
        }
    }
}
