/*
 * Stateless list entry whose item type comes from MemberItem.ItemType.ALL, so a multi-type adapter
 * gives it its own row layout.
 */
package com.jaltavel.baselibrary.bean;

import member.MemberItem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * List entry standing for "all members".
 */
public final class FamilyMemberAll implements MultiItemEntity {
    @Override public int getItemType() {
        return MemberItem.ItemType.ALL.getValue();
    }
}
