package app.remote.api

typealias MusicApi = GalvavoApi

typealias RemoteApi = GalvavoApi

typealias ApiService = GalvavoApi
