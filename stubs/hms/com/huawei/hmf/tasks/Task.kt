// Stand-in for Huawei's HMF Task (com.huawei.hmf.tasks), which the HMS push SDK's switches return: here
// already complete.
package com.huawei.hmf.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T>(val isSuccessful: Boolean) {
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}
