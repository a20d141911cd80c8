/*
 * Backs a record-detail screen: it turns a Detail into an ordered list of LayoutInfo sections
 * (text inputs, paper scores, ratings, dates, image uploads), keeps that list in the shared state,
 * and submits it. UI edits flow back through updateItem and updateImgList, which replace one entry
 * in a copied list, so the state list is never mutated in place. The image pickers run the camera
 * or album choice through cropImg and hand the compressed Img list to a callback. submit validates
 * the current list with checkInfo, uploads the images of one or two ImgUpload sections in
 * sequence, then builds a SubmitReq from the list that holds the uploaded images, sends it, and
 * sets naviBack on success.
 */
package com.evleto.cs.shared_commons.ui.record.details.child

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.attafitamim.krop.core.crop.CropError
import com.attafitamim.krop.core.crop.CropResult
import com.attafitamim.krop.core.crop.imageCropper
import com.attafitamim.krop.filekit.toImageSrc
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.Img
import com.evleto.cs.shared_commons.ui.record.details.Detail
import com.evleto.cs.shared_commons.ui.record.details.Link
import com.evleto.cs.shared_commons.utils.file.PlatformFileHelper
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitCameraType
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openCameraPicker
import io.github.vinceglb.filekit.dialogs.openFilePicker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Starts from a default RecordInfoState; initData must run before submit or the image actions do
 * anything useful, since they all read layoutList from state.
 */
class RecordInfoViewModel : BaseCommonsViewModel<RecordInfoState>(RecordInfoState()) {
    /**
     * Shared cropper instance that cropImg suspends on; it is public, so it can be read from
     * outside this class.
     */
    val imageCropper = imageCropper()

    /**
     * Rebuilds the whole layout list from scratch, discarding any earlier edits held in state.
     */
    fun initData(detail: Detail, link: Link?) {
        // Editing is enabled only when canEdit is exactly 1; any other value yields read-only
        // sections.
        val layoutList = createLayoutListByDetail(detail, link, detail.canEdit == 1)
        setState {
            copy(
                layoutList = layoutList
            )
        }
    }

    /**
     * 根据不同的recordType初始化不同的布局
     */
    private fun createLayoutListByDetail(
        detail: Detail,
        link: Link?,
        enabled: Boolean
    ): List<LayoutInfo> {
        // Each branch fixes the order of sections, and that order matters later: checkInfo for 014
        // reads the last item, and createSubmitReq treats the first ImgUpload as imgs and the
        // second as assImgs or medalImgs. Unknown record types get an empty list.
        return when (detail.recordType) {
            //文本+图片
            "014", "028" -> {
                // Only the first section receives the link; later sections leave it at its
                // default.
                val multiInfo = detail.feedBackSuggest.orEmpty()
                listOf(
                    LayoutInfo(
                        layoutType = LayoutType.MultiInput,
                        title = detail.titles.getOrElse(0) { "" },
                        enabled = enabled,
                        link = link,
                        multiInfo = MultiInfo(
                            value = multiInfo,
                            hint = "请输入反馈意见"
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.ImgUpload,
                        title = detail.titles.getOrElse(1) { "" },
                        enabled = enabled,
                        imgInfo = ImgInfo(
                            imgList = detail.imgs,
                            dirName = "arch/" + detail.recordType,
                            nameFirst = detail.recordId + detail.recordType,
                        )
                    )

                )
            }
            //单图片
            "017",
            "018",
            "019",
            "023",
            "027",
            "032",
            "033",
            "034" -> {
                // One image section whose file-name prefix is recordId followed by recordType,
                // e.g. "R1" and "017" give "R1017".
                listOf(
                    LayoutInfo(
                        layoutType = LayoutType.ImgUpload,
                        title = detail.titles.getOrElse(0) { "" },
                        enabled = enabled,
                        link = link,
                        imgInfo = ImgInfo(
                            imgList = detail.imgs,
                            dirName = "arch/" + detail.recordType,
                            nameFirst = detail.recordId + detail.recordType,
                        )
                    )
                )
            }
            //单试卷+双图片
            "022" -> {
                // The two image sections get prefixes ending in "00" and "01" (e.g. "R102200" and
                // "R102201"), so uploads from the two sections start with different names; the
                // second section is filled from assImgs.
                listOf(
                    LayoutInfo(
                        layoutType = LayoutType.PaperInfo,
                        title = detail.titles.getOrElse(0) { "" },
                        enabled = enabled,
                        link = link,
                        paperInfo = TestInfo(
                            testName = detail.testName.orEmpty(),
                            totalScore = detail.testTotalScore.orEmpty(),
                            score = detail.testScore.orEmpty(),
                            rate = detail.rate.orEmpty()
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.ImgUpload,
                        title = detail.titles.getOrElse(1) { "" },
                        enabled = enabled,
                        imgInfo = ImgInfo(
                            imgList = detail.imgs,
                            dirName = "arch/" + detail.recordType,
                            nameFirst = detail.recordId + detail.recordType + "00",
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.ImgUpload,
                        title = detail.titles.getOrElse(2) { "" },
                        enabled = enabled,
                        imgInfo = ImgInfo(
                            imgList = detail.assImgs.orEmpty(),
                            dirName = "arch/" + detail.recordType,
                            nameFirst = detail.recordId + detail.recordType + "01",
                        )
                    ),
                )
            }
            //单试卷+单图片
            "026" -> {
                // Same paper section as 022 but with a single image section, so its prefix has no
                // suffix.
                listOf(
                    LayoutInfo(
                        layoutType = LayoutType.PaperInfo,
                        title = detail.titles.getOrElse(0) { "" },
                        enabled = enabled,
                        link = link,
                        paperInfo = TestInfo(
                            testName = detail.testName.orEmpty(),
                            totalScore = detail.testTotalScore.orEmpty(),
                            score = detail.testScore.orEmpty(),
                            rate = detail.rate.orEmpty()
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.ImgUpload,
                        title = detail.titles.getOrElse(1) { "" },
                        enabled = enabled,
                        imgInfo = ImgInfo(
                            imgList = detail.imgs,
                            dirName = "arch/" + detail.recordType,
                            nameFirst = detail.recordId + detail.recordType,
                        )
                    )
                )
            }
            "024" -> {
                // No sections at all; submit then reaches uploadImgList with zero image sections,
                // which goes to its failure branch.
                emptyList()
            }
            "052" -> {
                // Exactly one title means the image-only layout; zero titles or two or more fall
                // through to the rating layout, with missing titles defaulting to "".
                if (detail.titles.size == 1) {
                    listOf(
                        LayoutInfo(
                            layoutType = LayoutType.ImgUpload,
                            title = detail.titles.getOrElse(0) { "" },
                            enabled = enabled,
                            imgInfo = ImgInfo(
                                imgList = detail.imgs,
                                dirName = "arch/" + detail.recordType,
                                nameFirst = detail.recordId + detail.recordType,
                            )
                        )
                    )
                } else {
                    //满意度评分
                    val title = detail.titles.getOrElse(0) { "" }
                    // Option lists come from locally cached dictionary JSON; a missing or bad
                    // cache becomes an empty list below, not an error.
                    val satisfactionList =
                        getDicListSafely("predu-satisfaction")
                    val satisfaction = detail.satisfaction.orEmpty()

                    val stickinessList =
                        getDicListSafely("predu-stickiness")
                    val stickiness = detail.stickiness.orEmpty()

                    listOf(
                        LayoutInfo(
                            layoutType = LayoutType.Rate,
                            title = title,
                            enabled = enabled,
                            link = link,
                            rateInfo = RateInfo(
                                satisfactionList = satisfactionList.orEmpty(),
                                stickinessList = stickinessList.orEmpty(),
                                satisfaction = satisfaction,
                                stickiness = stickiness
                            )
                        ),
                        LayoutInfo(
                            layoutType = LayoutType.ImgUpload,
                            title = detail.titles.getOrElse(1) { "" },
                            enabled = enabled,
                            imgInfo = ImgInfo(
                                imgList = detail.imgs,
                                dirName = "arch/" + detail.recordType,
                                nameFirst = detail.recordId + detail.recordType,
                            )
                        ),
                    )
                }
            }
            //竞赛获奖
            "031" -> {
                // The outer titles are blank here because SingleInfo and SelectDayInfo carry their
                // own titles; the two image sections are limited to one cropped image each, and
                // the second is filled from medalImgs.
                listOf(
                    LayoutInfo(
                        layoutType = LayoutType.SingleInput,
                        title = "",
                        enabled = enabled,
                        link = link,
                        singleInfo = SingleInfo(
                            title = detail.titles.getOrElse(0) { "" },
                            value = detail.medalName.orEmpty(),
                            5,
                            hint = "请输入奖项名称"
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.SelectDay,
                        title = "",
                        enabled = enabled,
                        selectDayInfo = SelectDayInfo(
                            title = detail.titles.getOrElse(1) { "" },
                            localDate = detail.medalDate,
                            hint = "请选择获奖日期"
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.ImgUpload,
                        title = detail.titles.getOrElse(2) { "" },
                        enabled = enabled,
                        imgInfo = ImgInfo(
                            imgList = detail.imgs,
                            dirName = "arch/" + detail.recordType,
                            nameFirst = detail.recordId + detail.recordType + "00",
                            maxSize = 1,
                            crop = true,
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.ImgUpload,
                        title = detail.titles.getOrElse(3) { "" },
                        enabled = enabled,
                        imgInfo = ImgInfo(
                            imgList = detail.medalImgs.orEmpty(),
                            dirName = "arch/" + detail.recordType,
                            nameFirst = detail.recordId + detail.recordType + "01",
                            maxSize = 1,
                            crop = true,
                        )
                    ),
                    LayoutInfo(
                        layoutType = LayoutType.MultiInput,
                        title = detail.titles.getOrElse(4) { "" },
                        enabled = enabled,
                        multiInfo = MultiInfo(
                            value = detail.cause.orEmpty(),
                            maxLength = 50,
                            hint = "请输入获奖原因（30～50字之间）"
                        )
                    )
                )
            }

            else -> emptyList()
        }
    }

    /**
     * 读取本地缓存的字典列表，空串或解析失败时返回null
     */
    private fun getDicListSafely(key: String): List<DicBean>? {
        // The outer catch covers failures while reading the cached string; the inner one covers
        // decoding only, so the two log messages tell the cases apart.
        return try {
            val json = SpUtils.getString(key)
            // A blank cache is treated as absent, so decoding is never tried on it.
            if (json.isBlank()) {
                null
            } else {
                try {
                    // The nullable serializer lets a stored JSON null decode to null instead of
                    // throwing.
                    preduJson.decodeFromString(ListSerializer(DicBean.serializer()).nullable, json)
                } catch (e: Exception) {
                    logE("序列化数据失败", e)
                    null
                }
            }
        } catch (e: Exception) {
            logE("解析出错", e)
            null
        }
    }

    /**
     * Replaces the item at index in a fresh copy of the list; index must lie within the current
     * list or MutableList.set throws.
     */
    fun updateItem(index: Int, item: LayoutInfo) {
        setState {
            val newList = layoutList.toMutableList()
            newList[index] = item
            copy(layoutList = newList)
        }
    }

    /**
     * 取出所有可能有图片的item存到集合里
     */
    fun getImgList(layoutList: List<LayoutInfo>): List<Img> {
        // Collects images from every section in list order; sections without imgInfo contribute
        // nothing, so a list with no image sections yields an empty result.
        val list = ArrayList<Img>()
        layoutList.forEach {
            val imgList = it.imgInfo?.imgList.orEmpty()
            list.addAll(imgList)
        }
        return list
    }

    /**
     * Remembers which section the image picker was opened for; passing null clears it.
     * updateImgList relies on this value.
     */
    fun updateSelectPop(it: LayoutInfo? = null) {
        setState { copy(imgLayoutInfo = it) }
    }

    fun updateImgList(it: List<Img>) {
        // Reads the state once, so the section lookup and the appended images are computed from
        // the same snapshot.
        val currentState = state.value
        val layoutInfo = currentState.imgLayoutInfo ?: return
        // The lookup uses equality, so if the remembered section no longer equals any list entry
        // (for example after updateItem changed it), the call does nothing.
        val layoutIndex = currentState.layoutList.indexOf(layoutInfo)
        if (layoutIndex < 0) return
        val imgInfo = layoutInfo.imgInfo ?: return
        // New images are appended after the existing ones; maxSize is not enforced here.
        val newLayoutInfo = layoutInfo.copy(
            imgInfo = imgInfo.copy(
                imgList = imgInfo.imgList + it
            )
        )
        setState {
            val newList = layoutList.toMutableList()
            newList[layoutIndex] = newLayoutInfo
            copy(layoutList = newList)
        }
    }

    /**
     * 提交前校验
     */
    private fun checkInfo(recordType: String, layoutList: List<LayoutInfo>): String {
        // Checks sections in list order and returns the first message hit; an empty string means
        // every check passed.
        layoutList.forEach {
            when (it.layoutType) {
                LayoutType.PaperInfo -> {
                    val info = it.paperInfo ?: return "试卷信息不能为空"
                    if (info.testName.isEmpty()) return "测试名称不能为空"
                    // The toFloatOrNull guard makes the toFloat calls below unable to throw; for
                    // example "abc" stops here.
                    if (info.totalScore.isEmpty() || info.totalScore.toFloatOrNull() == null) return "试卷总分不能为空或非数字"
                    // A total such as "0" or "0.0" parses to 0f and is rejected.
                    if (info.totalScore.toFloat() == 0f) return "试卷总分不能为0"
                    if (info.score.isEmpty() || info.score.toFloatOrNull() == null) return "本次得分不能为空或非数字"
                    // For example total "100" and score "120" fail here, while a score equal to
                    // the total passes.
                    if (info.score.toFloat() > info.totalScore.toFloat()) return "本次得分不能超过试卷总分"
                }

                LayoutType.ImgUpload -> {
                    if (it.imgInfo?.imgList.isNullOrEmpty()) {
                        // For 014 and 028 images are optional at this stage; the 014 text-or-image
                        // rule is handled in the MultiInput branch.
                        if (recordType != "014" && recordType != "028") return "请选择要${it.title}的图片"
                    }
                }

                LayoutType.Rate -> {
                    val info = it.rateInfo
                    // A null rateInfo gives the satisfaction message, so the stickiness check only
                    // runs on a non-null info.
                    if (info == null || info.satisfaction.isBlank()) return "请选择满意度"
                    if (info.stickiness.isBlank()) return "请选择粘性"
                }

                LayoutType.SingleInput -> {
                    if (it.singleInfo?.value.isNullOrBlank()) return "请输入奖项名称"
                }

                LayoutType.SelectDay -> {
                    if (it.selectDayInfo?.localDate == null) return "请选择获奖日期"
                }

                LayoutType.MultiInput -> {
                    val value = it.multiInfo?.value
                    when (recordType) {
                        "014" -> {
                            if (value.isNullOrBlank()) {
                                // Relies on the 014 layout ending with its image section; a null
                                // image list does not trigger the message, only an empty one does.
                                val imgList = layoutList.last().imgInfo?.imgList
                                if (imgList != null && imgList.isEmpty()) return "反馈意见与反馈图片至少有一个不为空"
                            }
                        }

                        "028" -> {
                            // Length counts characters, so 49 characters fail and 50 or more pass.
                            if (value.isNullOrBlank() || value.length < 50) return "反馈意见不能少于50字"
                        }

                        //竞赛获奖
                        "031" -> {
                            // The bound is inclusive: 29 characters fail, 30 and 50 pass, and 51
                            // fails.
                            if (value.isNullOrBlank() || value.length !in 30..50) return "获奖原因限制30～50个字"
                        }
                    }
                }

            }
        }
        return ""
    }

    private fun createSubmitReq(layoutList: List<LayoutInfo>, detail: Detail): SubmitReq {
        // Sections are told apart only by their order among ImgUpload entries, matching the order
        // built in createLayoutListByDetail.
        val imgUploads = layoutList.filter { it.layoutType == LayoutType.ImgUpload }
        val imgList = imgUploads.firstOrNull()?.imgInfo?.imgList.orEmpty()
        // A second image list is taken only when there are exactly two image sections; otherwise
        // assImgList is empty.
        val assImgList = if (imgUploads.size == 2) {
            imgUploads[1].imgInfo?.imgList.orEmpty()
        } else {
            emptyList()
        }

        // Each kind of section is read from its first occurrence; every layout built above has at
        // most one of each.
        val paperInfo =
            layoutList.firstOrNull { it.layoutType == LayoutType.PaperInfo }?.paperInfo
        val multiInfo =
            layoutList.firstOrNull { it.layoutType == LayoutType.MultiInput }?.multiInfo
        val rateInfo = layoutList.firstOrNull { it.layoutType == LayoutType.Rate }?.rateInfo
        val singleInfo =
            layoutList.firstOrNull { it.layoutType == LayoutType.SingleInput }?.singleInfo
        val selectDayInfo =
            layoutList.firstOrNull { it.layoutType == LayoutType.SelectDay }?.selectDayInfo

        // Both feedBackSuggest and cause come from the same MultiInput value, so whichever field
        // the server reads gets the text.
        return SubmitReq(
            recordId = detail.recordId,
            recordType = detail.recordType,
            imgs = imgList,
            testName = paperInfo?.testName.orEmpty(),
            testScore = paperInfo?.score.orEmpty(),
            testTotalScore = paperInfo?.totalScore.orEmpty(),
            assImgs = if (detail.recordType == "031") {
                emptyList()
            } else {
                assImgList
            },
            feedBackSuggest = multiInfo?.value.orEmpty(),
            satisfaction = rateInfo?.satisfaction.orEmpty(),
            stickiness = rateInfo?.stickiness.orEmpty(),
            classId = detail.classId.orEmpty(),
            cause = multiInfo?.value.orEmpty(),
            medalDate = selectDayInfo?.localDate?.toString().orEmpty(),
            medalName = singleInfo?.value.orEmpty(),
            medalImgs = if (detail.recordType != "031") emptyList() else assImgList
        )
    }

    /**
     * Loading is shown before validation, so every exit path below must dismiss it.
     */
    fun submit(detail: Detail) {
        showLoading()
        // Validation uses this snapshot, and the request is built from the list returned by the
        // upload, which replaces image entries with the uploaded results.
        val stateValue = state.value
        val layoutList = stateValue.layoutList

        val checkTip = checkInfo(detail.recordType, layoutList)
        if (checkTip.isNotBlank()) {
            showToastWarn(checkTip)
            dismissLoading()
            return
        }
        // The request is sent only after all image uploads succeed; any upload failure ends with
        // the error toast and no request.
        uploadImgList(layoutList, onSuccess = {
            viewModelScope.launch {
                val tip = getResp(stateValue) { api, _ ->
                    val submitReq = createSubmitReq(it, detail)
                    api.archUpload(submitReq)
                }
                // A null tip means the request did not succeed, so the screen stays put; naviBack
                // is set only on success.
                if (tip != null) {
                    showToastSuccess(tip)
                    setState { copy(naviBack = true) }
                }
                dismissLoading()
            }
        }, onFail = {
            dismissLoading()
            showToastError("上传图片失败")
        })

    }


    /**
     * Uploads images section by section and passes onSuccess a copied list where each image
     * section's imgList is replaced by the uploaded result.
     */
    private fun uploadImgList(
        layoutList: List<LayoutInfo>,
        onFail: () -> Unit,
        onSuccess: (List<LayoutInfo>) -> Unit
    ) {
        val imgUploads = layoutList.filter { it.layoutType == LayoutType.ImgUpload }
        // Only one or two image sections are supported; zero or three or more call onFail without
        // uploading anything.
        when (imgUploads.size) {
            // The second upload starts only inside the first one's success callback, so the two
            // never run in parallel, and a failure in either reports onFail once.
            2 -> {
                val layoutInfo0 = imgUploads[0]
                // Indexes are found by equality before uploading, so the results go back to the
                // same positions in the copied list.
                val layoutIndex0 = layoutList.indexOf(layoutInfo0)
                val imgInfo0 = layoutInfo0.imgInfo ?: run {
                    onFail()
                    return
                }
                uploadFiles(
                    imgs = imgInfo0.imgList,
                    dirName = imgInfo0.dirName,
                    nameFirst = imgInfo0.nameFirst,
                    onSuccess = { imgList0 ->
                        val layoutInfo1 = imgUploads[1]
                        val layoutIndex1 = layoutList.indexOf(layoutInfo1)
                        val imgInfo1 = layoutInfo1.imgInfo ?: run {
                            onFail()
                            // Returns from the success lambda only; the outer function has already
                            // returned by the time this runs.
                            return@uploadFiles
                        }
                        uploadFiles(
                            imgs = imgInfo1.imgList,
                            dirName = imgInfo1.dirName,
                            nameFirst = imgInfo1.nameFirst,
                            onSuccess = { imgList1 ->
                                val newList = layoutList.toMutableList()
                                newList[layoutIndex0] = layoutInfo0.copy(
                                    imgInfo = imgInfo0.copy(imgList = imgList0)
                                )
                                newList[layoutIndex1] = layoutInfo1.copy(
                                    imgInfo = imgInfo1.copy(imgList = imgList1)
                                )
                                onSuccess(newList)
                            }, onFail = { onFail() }
                        )
                    }, onFail = { onFail() }
                )
            }

            1 -> {
                val layoutInfo0 = imgUploads[0]
                val layoutIndex0 = layoutList.indexOf(layoutInfo0)
                val imgInfo0 = layoutInfo0.imgInfo ?: run {
                    onFail()
                    return
                }

                uploadFiles(
                    imgs = imgInfo0.imgList,
                    dirName = imgInfo0.dirName,
                    nameFirst = imgInfo0.nameFirst,
                    onSuccess = { imgList0 ->
                        logE("上传图片回调结果$imgList0")
                        val newList = layoutList.toMutableList()
                        newList[layoutIndex0] = layoutInfo0.copy(
                            imgInfo = imgInfo0.copy(imgList = imgList0)
                        )
                        onSuccess(newList)
                    }, onFail = { onFail() }
                )
            }

            else -> {
                onFail()
            }
        }
    }

    /**
     * The picker runs on the main dispatcher; a cancelled pick (null file) just hides the loading
     * indicator.
     */
    fun openCameraWithCrop(callback: (List<Img>) -> Unit) {
        viewModelScope.launch {
            showLoading()
            withContext(Dispatchers.Main) {
                val file = FileKit.openCameraPicker(type = FileKitCameraType.Photo)
                if (file == null) {
                    dismissLoading()
                } else {
                    cropImg(file, callback)
                }
            }
        }
    }

    /**
     * Single-image album pick; like the camera path, only a chosen file goes on to cropping.
     */
    fun openAlbumWithCrop(callback: (List<Img>) -> Unit) {
        viewModelScope.launch {
            showLoading()
            withContext(Dispatchers.Main) {
                val file = FileKit.openFilePicker(
                    type = FileKitType.Image,
                    mode = FileKitMode.Single,
                    title = "选择图片"
                )
                if (file == null) {
                    dismissLoading()
                } else {
                    cropImg(file, callback)
                }
            }
        }
    }

    /**
     * Suspends until the user finishes cropping; only a successful crop reaches the callback, with
     * a one-element list holding the compressed image.
     */
    suspend fun cropImg(file: PlatformFile, callback: (List<Img>) -> Unit) {
        val result = imageCropper.crop { file.toImageSrc() }
        when (result) {
            is CropError -> {

            }

            CropResult.Cancelled -> {
            }

            is CropResult.Success -> {
                PlatformFileHelper.compressAndSave(imgBitmap = result.bitmap) { img ->
                    callback(listOf(img))
                }
            }
        }
        // Runs for every crop outcome, including errors and cancel, so the loading shown by the
        // pickers is always dismissed here.
        dismissLoading()
    }

    /**
     * 仅在开启日志且级别允许时输出错误日志
     */
    private fun logE(message: String, throwable: Throwable? = null) {
        // Logs only when logging is switched on and the logger's minimum severity admits errors,
        // always with the fixed tag "MyTag".
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                logger.processLog(Severity.Error, "MyTag", throwable, message)
            }
        }
    }
}
