/*
 * Key listener for the browser's search field that loads whatever text the field holds when Enter
 * is pressed.
 */
package app.actions;

import android.view.KeyEvent;
import android.view.View;

import app.browser2.BrowserActivity;

public final class SearchKeyListener implements View.OnKeyListener {
    public final BrowserActivity browser;

    public SearchKeyListener(BrowserActivity browserActivity) {
        browser = browserActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN means one press loads the URL once, not again on key up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.browser.loadUrl(this.browser.searchText.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the field still handles Enter itself.
        return false;
    }
}
