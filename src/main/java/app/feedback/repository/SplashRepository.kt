/*
 * Empty class; its constructor argument is not kept as a property.
 */
package app.feedback.repository

import app.feedback.repository.datasource.RemotehDataSource

class SplashRepository(splashRemotehDataSource: RemotehDataSource) {
}
