package callback;

import com.jaltavel.baselibrary.base.LoadingView;

/** A page that shows and hides a loading state while a request runs. */
public interface LoadingCallback extends LoadingView {
}
