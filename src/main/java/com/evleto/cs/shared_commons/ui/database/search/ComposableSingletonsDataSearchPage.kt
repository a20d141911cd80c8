package com.evleto.cs.shared_commons.ui.database.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evleto.cs.shared_commons.commons.DicBean

/**
 * Each lambda is created once, when this object is first used, so every grid item handed one of
 * these receives the same instance on every recomposition. The zero-size spacer still occupies a
 * grid slot.
 */
object ComposableSingletonsDataSearchPage {
    // item 学年
    internal val yearSubTitle: @Composable LazyGridItemScope.() -> Unit = {
        SubTitle("学年")
    }
    internal val termSubTitle: @Composable LazyGridItemScope.() -> Unit = {
        SubTitle("学期")
    }
    internal val gradeSubTitle: @Composable LazyGridItemScope.() -> Unit = {
        SubTitle("年级")
    }
    internal val subjectSubTitle: @Composable LazyGridItemScope.() -> Unit = {
        SubTitle("科目")
    }
    internal val examTypeSubTitle: @Composable LazyGridItemScope.() -> Unit = {
        SubTitle("考试类型")
    }
    internal val fileTypeSubTitle: @Composable LazyGridItemScope.() -> Unit = {
        SubTitle("文件类型")
    }
    internal val regionSubTitle: @Composable LazyGridItemScope.() -> Unit = {
        SubTitle("地区")
    }

    // 条目, for the grid cells' SelectItem below
    internal val selectItem: @Composable (DicBean, String, (String) -> Unit) -> Unit = { dicBean, selectId, onClick ->
        SelectItem(dicBean, selectId, onClick)
    }

    // 替代 item { } 大小为零的空格布局
    internal val spacer: @Composable LazyGridItemScope.() -> Unit = {
        Box(modifier = Modifier.size(0.dp))
    }
}

/**
 * SelectItem in its compiled form, for the grid cells (GradeItem and the like) that draw with
 * their own composer: the composable's arguments, then composer and flags.
 */
internal fun SelectItem(dicBean: DicBean, selectId: String, onClick: (String) -> Unit, composer: Composer, changed: Int) {
    (ComposableSingletonsDataSearchPage.selectItem as ComposableLambda)(dicBean, selectId, onClick, composer, changed)
}
