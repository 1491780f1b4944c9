package app.observers

import reactive.ObserverAdapter

/** An observer that ignores what it receives (errors are logged). */
class SimpleObserver<T : Any> : ObserverAdapter<T>()
