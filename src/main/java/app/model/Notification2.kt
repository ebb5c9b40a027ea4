package app.model

typealias Notification2 = Notification
