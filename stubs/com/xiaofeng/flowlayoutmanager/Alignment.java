// Stand-in for FlowLayoutManager (com.xiaofeng.flowlayoutmanager, not served): line alignment.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT
}
