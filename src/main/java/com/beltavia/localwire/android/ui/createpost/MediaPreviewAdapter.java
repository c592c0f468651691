/*
 * Shows a RecyclerView of local file previews, each loaded as an image from its path, with an
 * optional trailing cell that asks for more files. Tapping a remove button edits the caller's list
 * of paths in place. Every tap is reported to one TextCallback as a string: "delete", "add_more",
 * or the tapped file's path. Whether the trailing cell appears depends on filesCount, which starts
 * at 1 and is reset to the list size after each removal.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltavia.localwire.R;
import com.beltavia.localwire.callbacks.TextCallback;

import java.util.List;

public class MediaPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TextCallback listener;
    private List<String> files;

    /**
     * Public and mutable, so outside code can change which list size shows the add-more cell; each
     * removal overwrites it with the new size.
     */
    public int filesCount = 1;
    private int addMoreViewType=1;

    public MediaPreviewAdapter(Context context, List<String> files, TextCallback listener){
        this.listener=listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // The trailing cell is counted only while the size equals filesCount; with the initial
        // value 1, one file gives two items, but two files give two items and no add-more cell.
        if (files.size() == filesCount) {
            return files.size() + 1;
        } else
            return files.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The add-more cell, when present, is always at index files.size(), after every file
        // preview.
        if(position == files.size())
        {
            return addMoreViewType;
        }
        // Every other position is a file preview; onCreateViewHolder treats any type other than
        // addMoreViewType as one.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder  instanceof FilePreviewViewHolder){

            FilePreviewViewHolder filePreviewViewHolder = (FilePreviewViewHolder) holder;
            // Only position files.size() can be past the list, and that position always gets the
            // add-more holder, so this get stays in range.
            final String file = files.get(position);
            ImageLoader.getInstance().displayImage("file://"+file,filePreviewViewHolder.imagePreview);
            filePreviewViewHolder.removeButton.setOnClickListener(view -> {
                // Removes the first equal path from the caller's list by value, captured at bind
                // time, so a shift in positions cannot change which file goes.
                files.remove(file);
                // After a removal the size equals filesCount, so getItemCount adds the add-more
                // cell back; for example three files down to two gives filesCount 2 and three
                // items.
                filesCount = files.size();
                listener.onTextReceived("delete");
                // Full refresh, because both positions and the presence of the add-more cell may
                // have changed.
                notifyDataSetChanged();
            });

            filePreviewViewHolder.mainLayout.setOnClickListener(view -> {
                listener.onTextReceived(file);
                notifyDataSetChanged();
            });
        }
        else
        {
            ((AddMoreViewHolder) holder).ivAddMore.setOnClickListener(view -> {
                // The list is not changed here; only the "add_more" request is sent.
                listener.onTextReceived("add_more");
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == addMoreViewType)
            return new AddMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_more_layout, parent, false));
        else
            return new FilePreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_files_preview_layout, parent, false));
    }

    /**
     * Looks up its views with findViewById in the constructor, while the add-more holder relies on
     * ButterKnife binding.
     */
    class FilePreviewViewHolder extends RecyclerView.ViewHolder{
        ImageView imagePreview;
        TextView fileSizeText;
        ImageView removeButton;
        RelativeLayout mainLayout;
        FilePreviewViewHolder(View itemView)
        {
            super(itemView);
            imagePreview = (ImageView) itemView.findViewById(R.id.iv_file_preview);
            removeButton = (ImageView) itemView.findViewById(R.id.iv_remove);
            fileSizeText = (TextView) itemView.findViewById(R.id.tv_file_size);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_rel);
        }
    }

    class AddMoreViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_add_more)
        ImageView ivAddMore;
        AddMoreViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
