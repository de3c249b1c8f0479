/*
 * ItemType gives each kind of row a fixed int, read with getValue, so the adapter can use it as a
 * view type.
 */
package member;

/**
 * A row of the family member list. Its view types match ResourceConfig.Colors: a title row 1, a
 * member row 2 and the "all members" row 3.
 */
public interface MemberItem {
    enum ItemType {
        TITLE(1), USER(2), ALL(3);

        private final int value;

        ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
