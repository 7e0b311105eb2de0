package android.support.v7.widget;

/**
 * Stand-in for the support library's RecyclerView, which is not served: the floating action
 * button's class refers to it for its attachToRecyclerView, which this app does not call.
 */
public class RecyclerView {

    private OnScrollListener mScrollListener;

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
