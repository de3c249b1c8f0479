/*
 * Inflates the same report list layout as the other tab and hands the created view to the
 * ReportPageManager singleton, which sets up the system-reply list inside it. The setup runs in
 * onViewCreated, so it runs again for each new view the fragment creates.
 */
package zyxd.ycm.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tcchangliao.yikuo.R;

import app.chat.ReportPageManager;

/**
 * Report centre tab: the list of system replies. The report page manager
 * fills it, pages it and shows the empty state.
 */
public class ReportOtherFra extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.tccl_fragment_report_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportPageManager.getInstance().initOtherReportRecycleView(getActivity(), view);
    }
}
