package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.content.Context;
import android.widget.Toast;

/**
 * Market Link
 */
public class Market338522 {
    /**
     * For the final web fallback, targets starting with "details?" or "developer?" go under the
     * store's http apps path, "dev?" under the https apps path, and any other target directly
     * under the store path.
     */
    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        String target = appContext.getResources().getString(R.string.Market338522_sublink);

        if (LinkHelper.isAmazonMarket()) {
            String amazonTarget = LinkHelper.toAmazonTarget(target);
            if (amazonTarget.length() > 0) {
                LinkHelper.openLink(context, "amzn://apps/" + amazonTarget,
                        "http://www.amazon.com/gp/mas/dl/" + amazonTarget);
                return;
            }
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            return;
        }

        if (LinkHelper.isAlternateMarket()) {
            String url = LinkHelper.resolveMarketUrl(context, target);
            // A null or empty resolved URL opens nothing and shows no message.
            if (url != null && !url.equals("")) {
                LinkHelper.openLink(context, url, url);
            }
            return;
        }

        // fall back to the web store when the market app is unavailable
        LinkHelper.openLink(context, "market://" + target,
                (!target.startsWith("details?") && !target.startsWith("developer?")
                ? target.startsWith("dev?") ? "https://play.google.com/store/apps/" : "http://play.google.com/store/"
                : "http://play.google.com/store/apps/") + target);
    }
}
