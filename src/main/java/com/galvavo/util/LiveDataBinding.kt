package com.galvavo.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Runs block whenever any of the sources changes; the mediator takes them on only while it is
 * observed.
 */
fun <T> MediatorLiveData<T>.bindLazy(vararg sources: LiveData<*>, block: (MediatorLiveData<T>) -> Unit) {
    sources.forEach { source -> addSource(source) { block(this) } }
}
