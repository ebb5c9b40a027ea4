package app.core.data.remote

typealias ApiService = app.remote.api.GalvavoApi
