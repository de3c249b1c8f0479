/*
 * Holds a single PersonaCentreHelper reference in a process-wide singleton so other code can reach
 * the current page; clear resets that page and drops the reference.
 */
package app.login;

public class PageHolder {

    // 关联页面
    private PersonaCentreHelper page;

    // 单例对象
    private static PageHolder instance;

    // 私有构造函数
    private PageHolder() {

    }

    // 获取单例
    public static PageHolder getInstance() {
        if (instance == null) {
            synchronized (PageHolder.class) {
                instance = new PageHolder();
            }
        }
        return instance;
    }

    public PersonaCentreHelper getPage() {
        return page;
    }

    // 重置页面并解除引用
    public void clear() {
        // A null page makes clear do nothing; otherwise resetPage runs before the reference is
        // dropped.
        if (page != null) {
            page.resetPage();
            page = null;
        }
    }

    public void setPage(PersonaCentreHelper page) {
        this.page = page;
    }
}
