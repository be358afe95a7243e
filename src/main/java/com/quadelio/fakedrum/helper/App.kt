/*
 * Holds a process-wide, mutable host address that remote config can replace at runtime.
 */
package com.quadelio.fakedrum.helper

class App {
    companion object {
        var HOST: String = "https://api.service.example"
    }
}
