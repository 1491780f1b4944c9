package app.observers

import reactive.ObserverAdapter

/** Subscribes a chain for its side effects; an error is logged. */
class SimpleObserver : ObserverAdapter<Any>()
