package com.example.acuarios

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class MainViewModel(val state: SavedStateHandle) : ViewModel() {
    // Local copy of the value persisted in the state handle
    private var _webFormParams: String? = null
    var webFormParams: String
        get() = _webFormParams ?: state.get<String>("webFormParams") as String
        set(webFormParams) {
            // set local
            _webFormParams = webFormParams
            // persist to state handler
            state.set("webFormParams", webFormParams)
        }
}
