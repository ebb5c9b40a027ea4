package com.galvavo.data.api

typealias Api = app.remote.api.GalvavoApi
