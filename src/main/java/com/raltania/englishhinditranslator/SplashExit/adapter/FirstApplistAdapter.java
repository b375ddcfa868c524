/*
 * Shows the promoted apps on the first splash screen as a row of tiles, one per AppList entry.
 * onCreateViewHolder inflates the first-splash tile layout, and the holder constructor fixes the
 * width and attaches the tap handler once per holder. onBindViewHolder sets the name, the
 * background taken from Globals.firstsplashbglist, and the icon loaded through Glide. A tap opens
 * the entry's link with an ACTION_VIEW intent.
 */
package com.raltania.englishhinditranslator.SplashExit.adapter;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltania.englishhinditranslator.R;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;
import com.raltania.englishhinditranslator.SplashExit.modal.AppList;

import java.util.ArrayList;

public class FirstApplistAdapter extends RecyclerView.Adapter<FirstApplistAdapter.AppListViewHolder> {
    Context context;
    LayoutInflater layoutInflater;
    View view;
    /**
     * The constructor overwrites this with the caller's list, so getItemCount and binding follow
     * that same list object.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * Refreshed from the display metrics whenever a holder is created.
     */
    private int width;

    public FirstApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.first_splash_list_item, parent, false);
        return new AppListViewHolder(view);
    }

    @TargetApi(21)
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // firstsplashbglist must hold an entry for every position bound here, matched by index to
        // appLists.
        holder.cv_main2.setBackgroundResource(Globals.firstsplashbglist.get(position));
        // The image request is asynchronous; the launcher icon fills the view while it loads, and
        // centerCrop fills the square without distortion.
        Glide.with(context)
                .asBitmap()
                .load(appLists.get(position).getAppImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher))
                .into(holder.ivApp);

    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        CardView card_view;
        ImageView ivApp;
        FrameLayout cv_main;
        FrameLayout cv_main2;
        LinearLayout cvApp;

        public AppListViewHolder(View itemView) {
            super(itemView);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            cv_main = itemView.findViewById(R.id.cv_main);
            // A quarter of the screen width per tile, so four fit across; a 1080 px screen gives
            // 270 px.
            cv_main.setLayoutParams(new FrameLayout.LayoutParams(width / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cv_main2 = itemView.findViewById(R.id.cv_main2);

            txtAppName = itemView.findViewById(R.id.txtName);
            txtAppName.setTypeface(Globals.setFont(context));
            // Selected state is what a marquee ellipsis needs to scroll text.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.imgLogo);
            cvApp = itemView.findViewById(R.id.cvApp);
            cvApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition gives the row this holder shows at the moment of the
                        // tap, which changes as holders are reused.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

    }
}
