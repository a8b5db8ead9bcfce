package app.media;

import app.config.ValueProvider;

/**
 * Whether the controller is recording or streaming. Without a controller the NPE is turned into
 * false by SafeRunner.invokeOrDefault.
 */
public final class CameraSupportCheck implements ValueProvider<Boolean> {

    @Override
    public final Boolean invoke() {
        return RecorderController.getInstance().isActiveState();
    }
}
