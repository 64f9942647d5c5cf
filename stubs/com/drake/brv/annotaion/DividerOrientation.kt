// Stand-in for BRV (com.drake.brv, not served): where DividerDecoration puts its spacing.
package com.drake.brv.annotaion

enum class DividerOrientation { HORIZONTAL, GRID }
