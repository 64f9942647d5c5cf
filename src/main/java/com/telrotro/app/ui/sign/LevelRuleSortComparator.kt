/*
 * Orders items by ascending UserLevelInfo level; both items are cast, so each must be a
 * UserLevelInfo.
 */
package com.telrotro.app.ui.sign

import com.telrotro.shybase.model.UserLevelInfo

class LevelRuleSortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as UserLevelInfo).level,(o2 as UserLevelInfo).level)
    }
}
