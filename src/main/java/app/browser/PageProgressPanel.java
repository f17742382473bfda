/*
 * Drives a progress bar by animation. animateProgress starts a ValueAnimator between two values,
 * and this panel is registered as its update listener, so every animated integer is copied into
 * progress and then into the bar. The context, browser and content view are kept for the page
 * client that moves them.
 */
package app.browser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import app.browser2.BrowserActivity;

/**
 * Holds what a typed page's client moves: the progress bar, the page view and the progress shown.
 */
public class PageProgressPanel implements ValueAnimator.AnimatorUpdateListener {
    public final Context context;
    public final BrowserActivity browser;
    public final ProgressBar progressBar;
    public final View contentView;
    public int progress;

    public PageProgressPanel(BrowserActivity browser, ProgressBar progressBar, View contentView) {
        this.context = browser;
        this.browser = browser;
        this.progressBar = progressBar;
        this.contentView = contentView;
    }

    /**
     * Every call makes a new animator and never cancels earlier ones. If two calls overlap, both
     * write progress, and the last update to arrive wins.
     */
    public void animateProgress(int from, int to, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because the animator is built with ofInt. For example,
        // animateProgress(10, 80, 400) steps progress through integers from 10 to 80 over 400 ms.
        progress = (Integer) animation.getAnimatedValue();
        progressBar.setProgress(progress);
    }
}
