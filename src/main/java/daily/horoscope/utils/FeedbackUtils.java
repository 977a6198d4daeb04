/*
 * Lets the user send feedback mail through an installed mail app. showEmailChooser builds an
 * EmailChooser view, which queries the apps handling mailto at construction. It then shows a toast
 * naming the address when there are none, sends directly when there is exactly one, or opens a
 * bottom sheet grid of the apps. Picking a grid item calls sendEmail with that app's package and
 * dismisses the sheet. sendEmail composes a plain-text message whose body appends locale, device,
 * channel and version details, falling back to the package's versionName when setVersionName was
 * not called.
 */
package daily.horoscope.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.business.bbase;
import com.seltatix.astrology.crystalball.predict.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedbackUtils {
    public static void showEmailChooser(Context act, String emailAddress) {
        // A new chooser is built on each call, so the app query runs each time.
        EmailChooser chooser = new EmailChooser(act);
        chooser.showChooser(emailAddress);
    }

    /**
     * The view itself becomes the bottom sheet's content, which is why its constructor inflates
     * the layout and builds the dialog.
     */
    public static class EmailChooser extends LinearLayout {
        /**
         * Application info for each activity that resolves mailto, in query order. An app with
         * several matching activities appears once per activity.
         */
        private List<ApplicationInfo> installedApps;
        private String versionName;
        private BottomSheetDialog chooserDialog;
        private RecyclerView recyclerView;
        /**
         * Set by showChooser and read by the adapter's click handler. The grid is only shown from
         * showChooser, so the address is set before any tap.
         */
        private String feedbackEmail;

        public EmailChooser(Context context) {
            this(context, null);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflates with this view as parent, so the findViewById in loadEmailApps finds the
            // recycler.
            LayoutInflater.from(context).inflate(R.layout.feedback_email_chooser, this);

            loadEmailApps();
        }

        private void loadEmailApps() {
            // ACTION_SENDTO with a mailto URI matches mail clients, not every app that can share
            // text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // MATCH_DEFAULT_ONLY returns only activities accepting the DEFAULT category, which are
            // the ones an implicit startActivity can reach.
            List<ResolveInfo> appList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            installedApps = new ArrayList<>();

            for (ResolveInfo res : appList) {
                installedApps.add(res.activityInfo.applicationInfo);
            }

            chooserDialog = new BottomSheetDialog(getContext());
            chooserDialog.setContentView(this);

            recyclerView = findViewById(R.id.recycler_view);
            // Shows the apps in a four-column grid.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            AppAdapter appAdapter = new AppAdapter(getContext(), installedApps);
            recyclerView.setAdapter(appAdapter);
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void sendEmail(Context ctx, String packageName, String emailAddress) {
            // A value from setVersionName wins. Otherwise the package's versionName is read once
            // and cached in the field. If that is also missing, versionName stays null and the
            // body shows the text null before the build time.
            if (TextUtils.isEmpty(versionName)) {
                try {
                    PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                    if (!TextUtils.isEmpty(packageInfo.versionName)) {
                        versionName = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            String feedbackTips = ctx.getString(R.string.tips_feedback_email);
            String Country = Locale.getDefault().getCountry();
            String Language = Locale.getDefault().getLanguage();
            String Manufacturer = Build.MANUFACTURER;
            String Model = Build.MODEL;
            String Release = Build.VERSION.RELEASE;
            String CPU_ABI = Build.CPU_ABI;
            String Channel = bbase.channel().getChannel();
            String Version = versionName;
            String BuildTime = bbase.ibc().targetAppBuildTime();

            // setType clears the mailto data given in the constructor, so the address travels only
            // in EXTRA_EMAIL. setPackage then sends the intent straight to the chosen app.
            Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:" + emailAddress));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
            intent.putExtra(Intent.EXTRA_SUBJECT, "[Horoscope]Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, feedbackTips + "\n" + "\n" + "\n"
                    + "\nCountry: " + Country
                    + "\nLanguage: " + Language + "\n" + "Manufacturer: " + Manufacturer + "\n"
                    + "Model: " + Model + "\n" + "Release: " + Release + "\n"
                    + "CPU_ABI: " + CPU_ABI + "\n" + "Channel: " + Channel + "\nVersion: "
                    + Version + "." + BuildTime + "\n");
            // NEW_TASK lets ctx be a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(packageName);
            // A failure to start, such as the app being uninstalled since the query, is only
            // logged.
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void showChooser(String emailAddress) {
            feedbackEmail = emailAddress;
            // Zero apps shows a toast, one app sends at once without the sheet, and two or more
            // open the grid.
            if (installedApps.size() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.feedback_error) + emailAddress, Toast.LENGTH_LONG).show();
            } else if (installedApps.size() == 1) {
                sendEmail(getContext(), installedApps.get(0).packageName, emailAddress);
            } else {
                chooserDialog.show();
            }
        }

        private class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView appNameView;
            View rootView;

            AppViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                iconView = itemView.findViewById(R.id.icon);
                appNameView = itemView.findViewById(R.id.appName);
                // getResources here belongs to the enclosing EmailChooser, since this holder is an
                // inner class.
                appNameView.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        }

        /**
         * Uses the raw Adapter type, so onBindViewHolder casts the holder back to AppViewHolder.
         */
        private class AppAdapter extends RecyclerView.Adapter {
            private List<ApplicationInfo> apps;
            private Context context;
            private PackageManager packageManager;

            AppAdapter(Context ctx, List<ApplicationInfo> installedApps) {
                context = ctx;
                // Keeps the same list object as EmailChooser rather than a copy.
                apps = installedApps;
                packageManager = context.getPackageManager();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_email_layout, parent, false);
                return new AppViewHolder(view);
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                AppViewHolder vh = (AppViewHolder) holder;
                // The icon and label are loaded from the PackageManager on every bind.
                vh.iconView.setImageDrawable(apps.get(position).loadIcon(packageManager));
                vh.appNameView.setText(apps.get(position).loadLabel(packageManager));
                vh.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than the bind-time position, so
                        // the lookup uses the item's current place.
                        String packageName = apps.get(holder.getAdapterPosition()).packageName;
                        sendEmail(context, packageName, feedbackEmail);
                        chooserDialog.dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }

        }
    }
}
