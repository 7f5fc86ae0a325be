/*
 * Handles the reply to a cancel-invitation request for one search-result row. The cancel click has
 * already shown the plain add state, so a success re-applies that state and records the status,
 * while a failed call or an error reply restores the sent icon and the cancel button.
 */
package fr.elnobex.swing.home.search.adapter;

import android.view.View;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.model.SWUser;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sets the row's buttons and the user's status after a cancel request. The adapter argument is
 * not kept.
 */
class CancelFriendCallback implements Callback<FriendListResponse>
{
    final SearchResultAdapter.ViewHolder holder;
    final SWUser user;

    CancelFriendCallback(SearchResultAdapter searchResultAdapter,
                         SearchResultAdapter.ViewHolder viewHolder, SWUser user)
    {
        this.holder = viewHolder;
        this.user = user;
    }

    @Override
    public void onFailure(Call<FriendListResponse> call, Throwable t)
    {
        holder.ivAddButton.setImageResource(R.drawable.added_circle);
        holder.ivCancelFriend.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response)
    {
        if (response.isSuccessful())
        {
            // The status becomes none, which the add button's check accepts, so the user can be
            // invited again.
            user.setFriendStatus("none");
            holder.ivAddButton.setImageResource(R.drawable.add_circle);
            holder.ivCancelFriend.setVisibility(View.GONE);
        }
        else
        {
            holder.ivAddButton.setImageResource(R.drawable.added_circle);
            holder.ivCancelFriend.setVisibility(View.VISIBLE);
        }
    }
}
