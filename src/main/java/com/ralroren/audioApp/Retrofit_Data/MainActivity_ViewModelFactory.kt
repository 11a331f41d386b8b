package com.ralroren.audioApp.Retrofit_Data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralroren.audioApp.ViewModel.MainActivity_ViewModel

/**
 * Builds the shared MainActivity_ViewModel, whose only constructor argument is the repository.
 * ViewModelProvider calls create once per owner (activity) and keeps the instance afterwards.
 */
class MainActivity_ViewModelFactory(private val repository: ShowsRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainActivity_ViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MainActivity_ViewModel(repository) as T
        }
        throw IllegalArgumentException("MainActivity_ViewModelFactory cannot create ${modelClass.name}")
    }
}
