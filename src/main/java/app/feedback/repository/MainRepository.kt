/*
 * No members; the data source argument isn't stored as a property.
 */
package app.feedback.repository

import app.feedback.repository.datasource.RemotehDataSource

class MainRepository(mainDatasource: RemotehDataSource) {

}
