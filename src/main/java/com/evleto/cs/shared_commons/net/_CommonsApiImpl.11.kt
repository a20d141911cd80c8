package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.training.grind.task.GrindTaskItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignReq
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TutorItem
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf

// Ktorfit implementation of CommonsApi and BaseApi. Each function builds its
// request and sends it through the converter helper.
@OptIn(InternalKtorfitApi::class)
internal class _CommonsApiImpl(
    private val _ktorfit: Ktorfit,
    private val _helper: KtorfitConverterHelper
) : CommonsApi,BaseApi{

  override suspend fun unAssignList(pageIndex:Int, pageSize:String?):ApiResponse<PageBean<AssignItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        // The path is joined by plain string concatenation, so baseUrl must end with "/" or the
        // last base segment and the path run together.
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/unAssignList")
      }
      parameter("pageIndex", pageIndex.toString())
    	if(pageSize!=null){
      // pageIndex is always sent, but a null pageSize is left out of the query entirely.
      parameter("pageSize", pageSize.toString())
    	}
    }
    // If reflection cannot build the full generic type, the KType falls back to null and the
    // converter only gets the raw ApiResponse class, without its type arguments.
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<AssignItem>>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    // The helper result is nullable, so a null result here throws NullPointerException rather than
    // returning null to the caller.
    return _helper.suspendRequest<ApiResponse<PageBean<AssignItem>>,ApiResponse<PageBean<AssignItem>>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun tutorsList(pageSize:String?):ApiResponse<PageBean<TutorItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/tutors")
      }
    	if(pageSize!=null){
      parameter("pageSize", pageSize.toString())
    	}
    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<TutorItem>>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<PageBean<TutorItem>>,ApiResponse<PageBean<TutorItem>>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun assign(req:AssignReq?):ApiResponse<String>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("POST")
      this.url {
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/assign")
      }
      val _typeInfo: KType? = try {
        typeOf<AssignReq>()
      } catch (e: Throwable) {
        null
      }
      when(req) {
        is OutgoingContent -> {
          // Content that is already OutgoingContent goes out as-is; a null bodyType keeps the
          // converter from serializing it again.
          this.body = req
          this.bodyType = null

        }
        null -> {
          // A null request still sends NullBody with the AssignReq type, so the call proceeds with
          // no payload instead of failing.
          this.body = NullBody
          this.bodyType = TypeInfo(AssignReq::class, _typeInfo)
        }
        else -> {
          // Any other request object is serialized by the converter using the AssignReq type info.
          this.body = req
          this.bodyType = TypeInfo(AssignReq::class, _typeInfo)
        }
      }

    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<String>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<String>,ApiResponse<String>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun trainGrindTaskTeacher(
    pageIndex:Int,
    search:String?,
    type:String?,
    pageSize:String?,
  ):ApiResponse<PageBean<GrindTaskItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/list")
      }
      parameter("pageIndex", pageIndex.toString())
    	if(search!=null){
      parameter("search", search.toString())
    	}
    	if(type!=null){
      // The Kotlin parameter is named type, but the query key is trainType.
      parameter("trainType", type.toString())
    	}
    	if(pageSize!=null){
      parameter("pageSize", pageSize.toString())
    	}
    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<GrindTaskItem>>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<PageBean<GrindTaskItem>>,ApiResponse<PageBean<GrindTaskItem>>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun trainGrindTaskSupervisor(
    id:String?,
    pageIndex:Int,
    pageSize:String?,
  ):ApiResponse<PageBean<GrindTaskItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/mkDocs")
      }
    	if(id!=null){
      // The id goes out under the query key mkId and is left out when null.
      parameter("mkId", id.toString())
    	}
      parameter("pageIndex", pageIndex.toString())
    	if(pageSize!=null){
      parameter("pageSize", pageSize.toString())
    	}
    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<GrindTaskItem>>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<PageBean<GrindTaskItem>>,ApiResponse<PageBean<GrindTaskItem>>>(_returnTypeData, _requestConfig)!!
  }
}
