package app.data.local.model

typealias Notification = app.model.Notification
