package app.core.remote.api

typealias BackendApi = app.remote.api.GalvavoApi
