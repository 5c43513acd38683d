package best.of.youtube.ui.activities.base;

/**
 * Base of full-screen screens that would show an ad after getAdDelayMillis(). No ad SDK is part
 * of the app, so this is a plain stand-in that shows nothing.
 */
public abstract class BoYTFullscreenAdActivity extends BoYTActivity {

    /**
     * How long after the screen opens the ad would show.
     */
    protected long getAdDelayMillis() {
        return 0L;
    }
}
