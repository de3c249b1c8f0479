/*
 * body has no setter or constructor, so getBody returns null unless the field is filled
 * reflectively.
 */
package com.jaltavel.baselibrary.bean;

/**
 * The wealth or charm level-up custom message.
 */
public class LevCharmLevUpgrade {
    private LevCharmLevUpgradeBody body;

    public LevCharmLevUpgradeBody getBody() {
        return body;
    }
}
