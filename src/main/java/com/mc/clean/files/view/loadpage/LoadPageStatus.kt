/*
 * Names four page-loading states: Loading, Fail, Empty and NoNet.
 */
package com.mc.clean.files.view.loadpage

enum class   LoadPageStatus {

    Loading,
    Fail,
    Empty,
    NoNet

}
