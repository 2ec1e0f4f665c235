/*
 * Static helpers plus three static sound flags. The flags start false and keep whatever was last
 * set, across screens and tests, until the process ends. Each link helper builds an implicit
 * intent from the package name or a string resource and starts it with the given context.
 */
package com.evvavo.yogadailyfitness.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvavo.yogadailyfitness.R;

/**
 * The sound switches of the settings screen, read by both exercise screens, and the links to the
 * store, sharing and feedback. MainActivity and SettingsFragment keep the flags in step with the
 * default preferences "tts_exercise_voice", "tts_countdown_voice" and "tts_whistle_voice".
 */
public class AppUtils {
    public static boolean exerciseVoice = false;
    public static boolean countdownVoice = false;
    public static boolean whistleVoice = false;

    private static String storeLink(Context context) {
        // The web address of this app's store page, put into the share text.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void rateApp(Context context) {
        // Uses the market scheme, handled by the store app, with this app's package name.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, storeLink(context)));
        // A chooser asks which app to share with every time.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_app)));
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto address limits the handlers to email apps.
        Intent email = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(email);
    }

    public static void showMoreApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + context.getString(R.string.maker_name))));
    }
}
