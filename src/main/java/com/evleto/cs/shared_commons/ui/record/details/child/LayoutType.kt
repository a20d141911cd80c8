/*
 * Lists the kinds of layout entry that a LayoutInfo can have.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

enum class LayoutType{
    //分数，图片，输入，多选, 评分，选择元素
    PaperInfo, ImgUpload,SingleInput,MultiInput,Rate, SelectDay

}
