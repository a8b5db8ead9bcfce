package app.dialog;

import functional.Consumer2;
import app.config.ViewQuery;

/**
 * Sizes one view in the about dialog as a square, choosing between two dimensions based on the
 * flag.
 */
public final class DimensionToggleConsumer implements Consumer2 {
    public final AboutDialog host;

    public DimensionToggleConsumer(AboutDialog aboutDialog) {
        this.host = aboutDialog;
    }

    @Override
    public final void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        AboutDialog aboutDialog = this.host;
        // getDimension returns a float and the cast truncates it, so 47.9 px becomes 47.
        int intValue = (int) aboutDialog.getResources().getDimension(bool.booleanValue() ? 2131165265 : 2131165266);
        ViewQuery.Query query = ViewQuery.findById(2131361875, aboutDialog.dialogView);
        ViewQuery.Query.SizeBuilder sizeBuilder = query.new SizeBuilder();
        sizeBuilder.width = intValue;
        sizeBuilder.height = intValue;
        sizeBuilder.build();
    }
}
