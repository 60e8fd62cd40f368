/*
 * Base activity that sets the content view from the subclass's getLayoutId and finds the waiting
 * overlay and its GifView in that layout. showWaiting and hideWaiting toggle the overlay, so
 * onCreate must have run and the layout must contain both views.
 */
package cn.quarador.diaosikankan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.gif.GifView;

public abstract class WaitingableActivity extends Activity {
    private View waitingView;
    private GifView waitingGif;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        waitingView = findViewById(R.id.layout_waiting);
        waitingGif = (GifView) findViewById(R.id.gif_waiting);
    }

    public final void showWaiting() {
        waitingView.setVisibility(View.VISIBLE);
        waitingGif.showPlaceholder();
    }

    public final void hideWaiting() {
        waitingView.setVisibility(View.GONE);
        waitingGif.recycle();
    }
}
