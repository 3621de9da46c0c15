/*
 * View model whose single LiveData passes retrieved SMS text to its observers.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    /** The text of the last SMS that the retriever delivered. */
    val smsMessage = MutableLiveData<String>()
}
