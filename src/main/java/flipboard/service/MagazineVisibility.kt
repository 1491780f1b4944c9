package flipboard.service

enum class MagazineVisibility(val key: String) { publicMagazine("public"), privateMagazine("private") }
