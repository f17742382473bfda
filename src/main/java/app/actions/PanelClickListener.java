/*
 * Click handler that hides the browser's lawLayer overlay and loads the home URL, unless
 * AppConfig.agreementRequired is set and the listener was built with force false.
 */
package app.actions;

import android.view.View;

import app.browser2.BrowserActivity;
import app.config.AppConfig;

public final class PanelClickListener implements View.OnClickListener {
    public final int mode;
    public final BrowserActivity browser;
    public final boolean force;

    public PanelClickListener(BrowserActivity browserActivity, boolean isForce, int i) {
        mode = i;
        browser = browserActivity;
        force = isForce;
    }

    @Override
    public final void onClick(View view) {
        // Both branches run the same steps, so mode does not change the outcome of a click.
        switch (mode) {
            case 1:
                // When agreementRequired is true and force is false, the click does nothing and
                // the overlay stays visible.
                if (!AppConfig.agreementRequired || force) {
                    browser.lawLayer.setVisibility(View.GONE);
                    browser.loadHomeUrl();
                }
                break;
            default:
                if (!AppConfig.agreementRequired || force) {
                    browser.lawLayer.setVisibility(View.GONE);
                    browser.loadHomeUrl();
                }
                break;
        }
    }
}
