/*
 * Base screen for a long task with an animated progress bar and a cancel button. onCreate inflates
 * the layout and calls runTask; on success it starts ProgressHandler's polling with message 1,
 * which compares getProgressDone with getMaxProgress. sendResult posts message 2 with the result,
 * which ends in onTaskDone. Subclasses supply the task, progress figures, title and cancel
 * handling.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fabbyhair.android.R;

public abstract class ProgressActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressHandler handler;
    private boolean cancelled = false;
    public ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish does not return from this method, so the rest of setup still runs.
        if (getIntent() == null) {
            finish();
        }

        this.handler = new ProgressHandler(this);

        setContentView(R.layout.activity_process);
        this.progressBar = (ProgressBar)findViewById(R.id.progressBar);
        this.progressBar.setProgress(0);
        this.findViewById(R.id.buttonCancel).setOnClickListener(this);
        TextView textTitle = (TextView)this.findViewById(R.id.progressTextView);
        textTitle.setText(this.getTitleRes());

        // A false result ends the screen without ever polling.
        if (this.runTask(savedInstanceState)) {
            this.handler.sendEmptyMessage(1);
        } else {
            this.finish();
        }
    }

    protected final void sendResult(Bundle data) {
        // Once cancelled, results are dropped instead of posted.
        if (!this.cancelled) {
            Message finished = Message.obtain(this.handler, 2);
            finished.setData(data);
            this.handler.sendMessage(finished);
        }
    }

    protected void onResume() {
        super.onResume();
        if (!this.isFinishing()) {
            // Restarts polling when the screen comes back, unless it is closing.
            this.handler.sendEmptyMessage(1);
        }
    }

    public void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            // Only a pause that finishes the screen counts as cancellation; the null token removes
            // every pending poll and result.
            this.cancelled = true;
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonCancel) {
            this.onCancelled();
        }
    }

    public abstract boolean runTask(Bundle savedInstanceState);

    public abstract void onTaskDone(Bundle resultData);

    public abstract void onCancelled();

    public abstract int getMaxProgress();

    public abstract int getProgressDone();

    public abstract int getTitleRes();
}
