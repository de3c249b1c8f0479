package app.callback;

import java.util.List;

/**
 * 选择状态变化的回调接口
 */
public interface SelectionListener<T> {


    /**
     * 选择状态变化
     *
     * @param allSelect  是否全选
     * @param selectList 选择的列表
     * @param allData    所有的数据
     */
    void onSelectionChanged(boolean allSelect, List<T> selectList, List<T> allData);
}
