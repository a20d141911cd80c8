/*
 * Lists ascending and descending sort orders by section, date and name, each with a display label.
 */
package com.evleto.cs.shared_teacher.ui.handout

enum class HandoutSortType {
    SECTION_ASC {
        override val str: String get() = "章节递增"
    },
    SECTION_DESC {
        override val str: String get() = "章节递减"
    },
    DATE_ASC {
        override val str: String get() = "日期递增"
    },
    DATE_DESC {
        override val str: String get() = "日期递减"
    },
    NAME_ASC {
        override val str: String get() = "名称递增"
    },
    NAME_DESC {
        override val str: String get() = "名称递减"
    };

    /**
     * Each constant overrides this getter to return its fixed Chinese label.
     */
    abstract val str: String
}
