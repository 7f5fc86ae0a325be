package fr.elnobex.swing.home.search.adapter;

import android.view.View;
import android.widget.Toast;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.model.SWUser;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Reports the result of an invitation. The adapter is kept only for its activity, which shows
 * toasts and API errors.
 */
class AddFriendCallback implements Callback<FriendListResponse>
{


    final SearchResultAdapter.ViewHolder holder;
    final SearchResultAdapter adapter;
    final SWUser user;

    AddFriendCallback(SearchResultAdapter searchResultAdapter, SearchResultAdapter.ViewHolder viewHolder, SWUser user)
    {
        this.adapter = searchResultAdapter;
        this.holder = viewHolder;
        this.user = user;
    }

    /**
     * The row goes back from the sent state shown before the request; a toast is added.
     */
    @Override
    public void onFailure(Call<FriendListResponse> call, Throwable t)
    {
        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.toaste_add_friend), Toast.LENGTH_SHORT).show();
        holder.ivAddButton.setImageResource(R.drawable.add_circle);
        holder.ivCancelFriend.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response)
    {



        // On success the row already shows the sent state; the user's status follows it, so a
        // rebound row keeps it and a later cancel can be followed by a new invitation.
        if (response.isSuccessful())
        {
            user.setFriendStatus("pending");
        }
        else
        {
            ApiErrorHandler.showApiError(adapter.activity, response.errorBody());
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.toaste_add_friend), Toast.LENGTH_SHORT).show();
            holder.ivAddButton.setImageResource(R.drawable.add_circle);
            holder.ivCancelFriend.setVisibility(View.GONE);
        }
    }
}
