/*
 * Keeps the official message and its text in LiveData shared through a static reference. init must
 * run before instance is read. It scopes the view model to the given activity, so calling it again
 * with another activity replaces instance.
 */
package app.user.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.chat.base.busa.usbean.common.UsOfficialMessage;
import com.chat.tump.busa.usplashs.UsActMain;

public class OfficialMessageViewModel  extends ViewModel {
    public MutableLiveData<UsOfficialMessage> officialMessage = new MutableLiveData<>();
    public final MutableLiveData<String> officialText = new MutableLiveData<>();

    public static OfficialMessageViewModel instance;
    public static void init(UsActMain activity) {
        instance = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(OfficialMessageViewModel.class);
    }

    public MutableLiveData<UsOfficialMessage> getOfficialMessage() {
        // officialMessage is public and not final, so it can be set to null. This getter then puts
        // a fresh empty LiveData back.
        if (officialMessage == null) {
            officialMessage = new MutableLiveData<>();
        }
        return officialMessage;
    }

    public MutableLiveData<String> getOfficialText() {
        return officialText;
    }
}
