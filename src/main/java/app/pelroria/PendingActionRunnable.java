package app.pelroria;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.gg.nonograms.R;

public final class PendingActionRunnable implements Runnable {
    public final ScheduleTask task;

    @Override
    public final void run() {
        ScheduleTask scheduleTask = this.task;
        boolean boolEquals = scheduleTask.activity.pendingTab.equals("");
        LevelsActivity activity = scheduleTask.activity;
        if (!boolEquals) {
            activity.selectTab(activity.pendingTab);
            activity.pendingTab = "";
            activity.lastUrl = "-";
        }
        if (activity.pendingMainPage) {
            activity.pendingMainPage = false;
            activity.loadPage("main");
        }
        if (activity.logoutRequested) {
            activity.logoutRequested = false;
            androidx.appcompat.app.c_2 dialog = new androidx.appcompat.app.c_2.a_2(activity).a();
            String string = activity.getString(R.string.sureexit);
            AlertController alertController = dialog.f;
            alertController.f = string;
            TextView textView = alertController.y;
            if (textView != null) {
                textView.setText(string);
            }
            dialog.setCancelable(false);
            dialog.setTitle(R.string.logout);
            dialog.j(-1, activity.getString(R.string.yes), new LogoutClickListener(activity));
            dialog.j(-2, activity.getString(R.string.no), new DismissClickListener());
            alertController.v = null;
            alertController.u = R.drawable.warning;
            ImageView imageView = alertController.w;
            if (imageView != null) {
                imageView.setVisibility(0);
                alertController.w.setImageResource(alertController.u);
            }
            dialog.show();
        }
        if (activity.pendingRelayout) {
            activity.pendingRelayout = false;
            activity.setupLevelGrid();
        }
    }

    public PendingActionRunnable(ScheduleTask scheduleTask) {
        this.task = scheduleTask;
    }
}
