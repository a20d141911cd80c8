package com.evleto.cs.shared_commons.ui.record.details.child

enum class LayoutInputType {
    //score |text|multi
    Score,  //评分；数字
    Text,   //文字框输入
    Multi   //点选
}
