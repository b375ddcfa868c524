/*
 * Lists promoted apps on the second splash screen as wide tiles, each backed by one AppList entry.
 * The holder constructor, run from onCreateViewHolder, sizes the tile and wires the tap on the
 * card once. onBindViewHolder supplies each position's name, its background from
 * Globals.secondsplashbglist, and a Glide-loaded icon. A tap opens the entry's link through an
 * ACTION_VIEW intent.
 */
package com.raltania.englishhinditranslator.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class SecondApplistAdapter extends RecyclerView.Adapter<SecondApplistAdapter.AppListViewHolder> {
    Context context;
    LayoutInflater layoutInflater;
    View view;
    /**
     * The caller's list replaces this empty one in the constructor and is read directly
     * afterwards.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * Set again from display metrics in each new holder.
     */
    private int width;

    public SecondApplistAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.second_splash_list_item, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // secondsplashbglist is read by position, so it must be at least as long as appLists.
        holder.cv_main2.setBackgroundResource(Globals.secondsplashbglist.get(position));
        // Loads the icon off the main thread, with the launcher icon as a placeholder, into a
        // centre-cropped view.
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
        LinearLayout card_view;
        ImageView ivApp;
        FrameLayout cv_main;
        FrameLayout cv_main2;

        public AppListViewHolder(View itemView) {
            super(itemView);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            cv_main = itemView.findViewById(R.id.cv_main);
            // Half the screen width per tile; on a 720 px screen each tile is 360 px.
            cv_main.setLayoutParams(new FrameLayout.LayoutParams(width / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cv_main2 = itemView.findViewById(R.id.cv_main2);

            txtAppName = itemView.findViewById(R.id.txtName);
            txtAppName.setTypeface(Globals.setFont(context));
            // Selected so that long names can scroll when the layout uses a marquee ellipsis.
            txtAppName.setSelected(true);
            ivApp = itemView.findViewById(R.id.imgLogo);
            card_view = itemView.findViewById(R.id.card_view);
            // Here the tap target is the LinearLayout card_view, unlike the other two adapters,
            // which use cvApp.
            card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The row is looked up at tap time, since this holder may be rebound to
                        // another position.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        // If no app handles the link, the user gets a toast and the app keeps
                        // running.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

    }
}
