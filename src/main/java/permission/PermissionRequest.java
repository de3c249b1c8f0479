/*
 * with() and permissions()/permissionList() build a list of names, then request() splits it by
 * current grant state. When nothing is missing, the listener is answered at once. Otherwise a
 * headless RequestFragment is added to the activity, carrying the granted list, the listener and
 * the missing names, and it asks the system in onCreate. Its result handler adds new grants to
 * that same granted list, collects the denials, removes the fragment and answers the listener
 * once.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.callback.SelectionListener;

/**
 * Asks for runtime permissions from an activity; the listener gets whether all were granted, the
 * granted list and the denied list.
 */
public final class PermissionRequest {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        // The activity must be a FragmentActivity or this cast throws ClassCastException; the
        // fragment route needs its support fragment manager.
        this.activity = (FragmentActivity) activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... list) {
        permissions.addAll(Arrays.asList(list));
        return this;
    }

    /**
     * Raw list: each element is cast to String, so any other element throws ClassCastException.
     * Duplicates are kept and checked twice.
     */
    public PermissionRequest permissionList(List list) {
        for (Object p : list) {
            permissions.add((String) p);
        }
        return this;
    }

    public void request(SelectionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            // Nothing to ask: the listener is answered synchronously with true, and the empty
            // missing list serves as the denied list.
            listener.onSelectionChanged(true, granted, missing);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.granted = granted;
        fragment.listener = listener;
        fragment.missing = missing.toArray(new String[0]);
        // added as soon as the fragment manager is free: a request from a fragment's own start-up
        // comes while the manager is still running that transaction
        activity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
    }

    /** Invisible fragment that receives the system's answer and then removes itself. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "permission_request";
        List<String> granted;
        SelectionListener listener;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are set before the fragment is added, so onCreate can ask at once. A
            // fragment the system recreates has them null and asks nothing.
            if (missing != null) requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // When the system returns empty arrays for an interrupted request, nothing is added
            // and the listener gets false.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Appends to the list request() built, so earlier and new grants end up
                    // together. Example: CAMERA already granted and RECORD_AUDIO allowed now gives
                    // granted [CAMERA, RECORD_AUDIO], denied [] and true.
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            // The fragment removes itself before the listener runs; it serves one request only.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.onSelectionChanged(denied.isEmpty() && permissions.length > 0, granted, denied);
            }
        }
    }
}
